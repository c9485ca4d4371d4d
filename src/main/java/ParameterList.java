import java.util.Vector;

/**
 * The formal parameters of a method: type.elementAt(i) is the Type of declid.elementAt(i).
 */
class ParameterList
{
  Vector type = new Vector();
  Vector declid = new Vector();

  public void set_AddParameter(Type t, DeclId d)
  {
    type.addElement(t);
    declid.addElement(d);
  }

  /**
   * Registers each parameter as a local variable, in order; this emits no bytecode.
   */
  public void codegen(ClassFile classfile, CodeAttribute code)
  {
    for (int i = 0; i < declid.size(); i++)
      code.add_local_Var(((DeclId)declid.elementAt(i)).get_Name(), (Type)type.elementAt(i));
  }
}
