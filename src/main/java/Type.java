import java.util.Vector;

/**
 * A type by name, with the type arguments given to it (Types), or null when none were given.
 */
class Type
{
  private String type;
  private Vector paralist = null;

  public Type(String type)
  {
    this.type = type;
  }

  public String get_Type()
  {
    return type;
  }

  public String get_Type_()
  {
    return type;
  }

  public void set_ParaList(Vector paralist)
  {
    this.paralist = paralist;
  }

  public Vector get_ParaList()
  {
    return paralist;
  }
}
