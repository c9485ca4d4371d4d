/**
 * A statement that has a value: get_Type gives the name of its type.
 */
abstract class ExprStmt extends Statement
{
  public abstract String get_Type();
}
