/**
 * An expression with one operand.
 */
abstract class UnaryExpr extends Expr
{
}
