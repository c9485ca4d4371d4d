import java.util.Vector;

/**
 * Die Fehler (SCExcept) eines ClassBody, gesammelt und zusammen geworfen.
 */
class SCClassBodyException extends Exception
{
  private Vector exlist = new Vector();

  public void addException(SCExcept e)
  {
    exlist.addElement(e);
  }

  public Vector get_exlist()
  {
    return exlist;
  }
}
