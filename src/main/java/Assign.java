/*
 * Generates code that stores a value into a field of the current object, using the field reference
 * that the class file gives for the target's name. The semantic check covers only the value, and
 * the assignment's type is the value's type.
 */
import java.util.Hashtable;
import java.util.Vector;

/**
 * Assigns a value to a field of this class, named by a one-part expr.
 */
class Assign extends ExprStmt
{
  private Expr expr;
  private ExprStmt wert;

  public Assign(Expr expr, ExprStmt wert)
  {
    this.expr = expr;
    this.wert = wert;
  }

  public String get_Type()
  {
    return wert.get_Type();
  }

  public void sc_check(Vector classname, Hashtable ch, Hashtable bh, boolean ext, Hashtable parach, Hashtable parabh) throws SCStatementException
  {
    if (ext) System.out.println("                    ---Assign---");
    wert.sc_check(classname, ch, bh, ext, parach, parabh);
  }

  public void codegen(ClassFile classfile, CodeAttribute code) throws JVMCodeException
  {
    // The object must be pushed before the value, because putfield takes the object from beneath
    // the value on the stack.
    code.add_code(JVMCode.aload_0);
    wert.codegen(classfile, code);
    code.add_code(JVMCode.putfield);
    code.add_code_short(classfile.add_field_ref(expr.get_Name(), null, null));
  }
}
