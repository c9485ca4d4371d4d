/**
 * A constant written in the program.
 */
abstract class Literal extends Expr
{
}
