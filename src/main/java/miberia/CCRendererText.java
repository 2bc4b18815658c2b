package miberia;

/**
 * Text renderer held by GameLogic; nothing draws through it.
 */
public class CCRendererText {
}
