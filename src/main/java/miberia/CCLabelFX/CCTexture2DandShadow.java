/*
 * A public class in the CCLabelFX package with no fields or methods.
 */
package miberia.CCLabelFX;

public class CCTexture2DandShadow {

}
