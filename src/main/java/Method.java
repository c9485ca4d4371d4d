/*
 * Checks a method declaration and then hands it to the class file. sc_init_parameterlist maps each
 * parameter name to its type name, and call_sc_check gives a copy of that table to the check of
 * the body. Errors from the body come back gathered into one method exception. codegen builds the
 * descriptor from the parameter types and the return type, then passes it to the class file
 * together with the parameters and the body.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A method or, without a return type, a constructor: its name is its one DeclId.
 */
class Method extends FieldDecl
{
  private ParameterList parameterlist = null;
  private Block block = null;
  private Hashtable parameterhash = new Hashtable(); // Parametername als Key, Typname als value

  public void set_ParameterList(ParameterList pl)
  {
    parameterlist = pl;
  }

  public void set_Block(Block block)
  {
    this.block = block;
  }

  public String get_Method_Name()
  {
    return ((DeclId)declid.elementAt(0)).get_Name();
  }

  public void sc_init_parameterlist(boolean ext)
  {
    // The table is rebuilt on each call, so it holds only the current parameters. A repeated
    // parameter name keeps the type of its last occurrence.
    parameterhash = new Hashtable();
    if (parameterlist == null) return;
    for (int i = 0; i < parameterlist.declid.size(); i++)
    {
      String name = ((DeclId)parameterlist.declid.elementAt(i)).get_Name();
      String typ = ((Type)parameterlist.type.elementAt(i)).get_Type();
      parameterhash.put(name, typ);
      if (ext) System.out.println("Parameter " + name + " vom Typ " + typ + " in Methode " + get_Method_Name());
    }
  }

  /**
   * Checks the body. Its block table starts as a copy of the parameter table, and its table of
   * parameterised variables starts empty.
   */
  public void call_sc_check(Vector classlist, Hashtable ch, boolean ext, Hashtable parach) throws SCMethodException
  {
    if (ext) System.out.println("                    ---Method " + get_Method_Name() + "---");
    if (block == null) return;
    try
    {
      // The table is cloned so that entries the block's check adds do not reach parameterhash,
      // which later checks reuse.
      block.sc_check(classlist, ch, (Hashtable)parameterhash.clone(), ext, parach, new Hashtable());
    }
    catch (SCStatementException ex)
    {
      // Every statement error is moved, in order, into one method exception.
      SCMethodException except = new SCMethodException();
      Enumeration e = ex.get_exlist().elements();
      while (e.hasMoreElements())
        except.addException((SCExcept)e.nextElement());
      throw except;
    }
  }

  public void codegen(ClassFile classfile) throws JVMCodeException
  {
    String name = get_Method_Name();
    StringBuffer descriptor = new StringBuffer("(");
    if (parameterlist != null)
      for (int i = 0; i < parameterlist.type.size(); i++)
        descriptor.append(JVMCode.get_codegen_Type(((Type)parameterlist.type.elementAt(i)).get_Type()));
    descriptor.append(")");
    // A missing return type marks a constructor. For example, the parameters (char p) give the
    // descriptor (C)V under the name <init>.
    if (type == null)
    {
      descriptor.append("V");
      name = "<init>";
      classfile.set_constructor_founded(true);
    }
    else
      descriptor.append(JVMCode.get_codegen_Type(type.get_Type()));
    classfile.add_method(name, descriptor.toString(), parameterlist, type, block, (short)0);
  }
}
