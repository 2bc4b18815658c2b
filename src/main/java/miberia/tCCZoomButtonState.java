/*
 * Two selection states, selected and unselected, for a zoom button.
 */
package miberia;

enum tCCZoomButtonState {
	
	kCCZoomButtonSelected,
	kCCZoomButtonUnSelected,
}
