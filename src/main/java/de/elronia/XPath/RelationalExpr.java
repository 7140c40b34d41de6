package de.elronia.XPath;

/** A relational expression: operands joined by "<", ">", "<=" or ">=". */
public class RelationalExpr extends NaryExpr
{
}
