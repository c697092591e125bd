/*
 * Declares no members, so it has exactly Variable's behaviour under a separate type.
 */
package com.veltarex.rule;

public class FormulaVariable extends Variable {
}
