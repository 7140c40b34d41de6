package de.elronia.XPath;

/** An equality expression: operands joined by "=" or "!=". */
public class EqualityExpr extends NaryExpr
{
}
