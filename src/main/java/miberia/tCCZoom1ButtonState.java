/*
 * Two selection states, selected and unselected, for a zoom1 button.
 */
package miberia;

enum tCCZoom1ButtonState {
	
	kCCZoom1ButtonSelected,
	kCCZoom1ButtonUnSelected,
}
