package de.elronia.XPath;

/** An and expression: operands joined by "and". */
public class AndExpr extends NaryExpr
{
}
