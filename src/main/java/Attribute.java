import java.io.FileOutputStream;

/**
 * An attribute of a method; codegen writes it whole, name index first.
 */
abstract class Attribute
{
  protected short attribute_name_index;

  public void set_attribute_name_index(short attribute_name_index)
  {
    this.attribute_name_index = attribute_name_index;
  }

  public abstract void codegen(ClassFile classfile, FileOutputStream out);
}
