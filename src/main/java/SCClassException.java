import java.util.Enumeration;
import java.util.Vector;

/**
 * Die Fehler (SCExcept) des Semantik-Checks einer Klasse und der Name der Klasse, die ihn nicht
 * bestanden hat.
 */
class SCClassException extends Exception
{
  private Vector exlist = new Vector();
  private Vector classlist = new Vector();

  public void addException(Vector v)
  {
    Enumeration e = v.elements();
    while (e.hasMoreElements())
      exlist.addElement((SCExcept)e.nextElement());
  }

  public void addClassname(String classname)
  {
    classlist.addElement(classname);
  }

  public Vector get_exlist()
  {
    return exlist;
  }

  public Vector get_classlist()
  {
    return classlist;
  }
}
