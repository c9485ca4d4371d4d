/**
 * The name and access flags of a declared class.
 */
class ClassDeclId
{
  private String classname;
  private short access_flags;

  public void set_classname(String classname)
  {
    this.classname = classname;
  }

  public String get_classname()
  {
    return classname;
  }

  public void set_access_flags(short access_flags)
  {
    this.access_flags = access_flags;
  }

  public short get_access_flags()
  {
    return access_flags;
  }
}
