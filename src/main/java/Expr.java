import java.util.Vector;

/**
 * An expression. type is its type, usedid the name it reads, if any; the semantic check fills the
 * types of the name's parts.
 */
abstract class Expr extends ExprStmt
{
  protected Type type;
  protected UsedId usedid;

  public void set_Type(Type type)
  {
    this.type = type;
  }

  public String get_Type()
  {
    return type.get_Type();
  }

  public Vector get_Name_Vector()
  {
    return usedid.get_Name();
  }

  public Vector get_Type_Vector()
  {
    return usedid.get_Typen();
  }

  public abstract String get_Name();
}
