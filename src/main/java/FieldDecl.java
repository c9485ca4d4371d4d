import java.util.Vector;

/**
 * A member of a class body: its declared names (DeclIds) and its type, which a constructor does
 * not have.
 */
abstract class FieldDecl
{
  protected Vector declid = new Vector();
  protected Type type = null;

  public void set_DeclId(DeclId did)
  {
    declid.addElement(did);
  }

  public void set_Type(Type type)
  {
    this.type = type;
  }

  public Vector get_Name()
  {
    return declid;
  }

  /**
   * The type's name, or null for a constructor.
   */
  public String get_Type()
  {
    if (type == null) return null;
    return type.get_Type();
  }

  public abstract void codegen(ClassFile classfile) throws JVMCodeException;
}
