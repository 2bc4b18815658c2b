/*
 * Two selection states, selected and unselected, for an icon button.
 */
package miberia;

enum tCCIconButtonState {
	
	kCCIconButtonSelected,
	kCCIconButtonUnSelected,
}
