/*
 * Horizontal alignment choices: left, centre or right.
 */
package miberia;

enum CCALIGN {
	ALIGN_LEFT,
	ALIGN_CENTER,
	ALIGN_RIGHT
}
