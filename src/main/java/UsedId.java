import java.util.Vector;

/**
 * A dotted name such as b.wert or the superclass of an extends clause. typen holds the type of
 * each part once the semantic check resolved them; paralist the type arguments (Types).
 */
class UsedId
{
  Vector name = new Vector();
  Vector typen = new Vector();
  private Vector paralist = new Vector();

  public void set_Name(String n)
  {
    name.addElement(n);
  }

  public Vector get_Name()
  {
    return name;
  }

  public String get_Name_1Element()
  {
    return (String)name.elementAt(0);
  }

  public void set_ParaList(Vector paralist)
  {
    this.paralist = paralist;
  }

  public Vector get_ParaList()
  {
    return paralist;
  }

  public void set_Typen(Vector typen)
  {
    this.typen = typen;
  }

  public Vector get_Typen()
  {
    return typen;
  }

  /**
   * The name as a class file writes it: the parts joined with "/".
   */
  public String get_codegen_UsedId()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < name.size(); i++)
    {
      if (i > 0) sb.append("/");
      sb.append((String)name.elementAt(i));
    }
    return sb.toString();
  }
}
