import java.io.FileOutputStream;

/**
 * One constant-pool entry. codegen writes its tag and contents; with the class file's structure
 * dump on, it ends the dump's line, which holds the entry's number, with what it wrote.
 */
abstract class CPInfo
{
  protected byte tag;

  public void set_tag(byte tag)
  {
    this.tag = tag;
  }

  public abstract void codegen(ClassFile classfile, FileOutputStream out);
}
