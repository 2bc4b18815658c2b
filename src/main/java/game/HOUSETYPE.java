/*
 * Names three house types; HOUSETYPE_COUNT comes last, and its ordinal, 3, is their count.
 */
package game;

enum HOUSETYPE
{
    HOUSETYPE_ONE,
    HOUSETYPE_FA,
    HOUSETYPE_VE,

    HOUSETYPE_COUNT
};
