import java.util.Vector;

/**
 * Die Fehler (SCExcept) einer Anweisung, gesammelt und zusammen geworfen.
 */
class SCStatementException extends Exception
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
