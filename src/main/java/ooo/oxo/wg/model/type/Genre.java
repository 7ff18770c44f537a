/*
 * Story item content kinds; PostRenderer picks text rows by matching the TEXT name.
 */
package ooo.oxo.wg.model.type;

public enum Genre {
    IMG, TEXT
}
