/**
 * Finds a constant-pool entry: its tag and the text that describes it.
 */
class Key
{
  private byte tag;
  private String name;

  public Key(byte tag, String name)
  {
    this.tag = tag;
    this.name = name;
  }

  public String get_name()
  {
    return name;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Key)) return false;
    Key k = (Key)o;
    return tag == k.tag && name.equals(k.name);
  }

  public int hashCode()
  {
    return 31 * tag + name.hashCode();
  }
}
