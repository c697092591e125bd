/*
 * Subclass of Variable that adds no members; only its class tells it apart.
 */
package com.veltarex.rule;

public class SqlVariable extends Variable {
}
