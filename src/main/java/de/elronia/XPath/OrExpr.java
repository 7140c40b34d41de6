package de.elronia.XPath;

/** An or expression: operands joined by "or". */
public class OrExpr extends NaryExpr
{
}
