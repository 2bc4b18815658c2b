package game;

/**
 * TIMER_COUNT must stay last, so that its ordinal (4) counts the entries before it.
 */
enum BBTimer_TIMER1
{
    TIMER_NONE,
    TIMER0,
    TIMER1,
    TIMER2,

    TIMER_COUNT
};
