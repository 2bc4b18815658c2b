/*
 * Two selection states, selected and unselected, for a three-part button.
 */
package miberia;

enum tCC3PartButtonState {
	
	kCC3PartButtonSelected,
	kCC3PartButtonUnSelected,
}
