import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The statements of a method body, in order.
 */
class Block extends Statement
{
  private Vector statements = new Vector();

  public void set_Statement(Statement s)
  {
    statements.addElement(s);
  }

  /**
   * Checks each statement with the given tables; the first error stops the check.
   */
  public void sc_check(Vector classname, Hashtable ch, Hashtable bh, boolean ext, Hashtable parach, Hashtable parabh) throws SCStatementException
  {
    if (ext) System.out.println("                    ---Block---");
    Enumeration e = statements.elements();
    while (e.hasMoreElements())
      ((Statement)e.nextElement()).sc_check(classname, ch, bh, ext, parach, parabh);
  }

  public void codegen(ClassFile classfile, CodeAttribute code) throws JVMCodeException
  {
    for (int i = 0; i < statements.size(); i++)
      ((Statement)statements.elementAt(i)).codegen(classfile, code);
  }
}
