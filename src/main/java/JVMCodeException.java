/**
 * Code generation cannot go on.
 */
class JVMCodeException extends Exception
{
  public JVMCodeException(String message)
  {
    super(message);
  }
}
