/*
 * Writes one method_info of the class file: the access flags, the pool indices of the name and the
 * descriptor, then the attribute count and each attribute, which writes itself. set_attributes
 * replaces the list, which starts empty, so without that call the count written is zero.
 */
import java.io.FileOutputStream;
import java.util.Vector;

class MethodInfo
{
  private short access_flags;
  private short name_index;
  private short descriptor_index;
  private Vector attributes = new Vector();

  public void set_access_flags(short access_flags)
  {
    this.access_flags = access_flags;
  }

  public void set_name_index(short name_index)
  {
    this.name_index = name_index;
  }

  public void set_descriptor_index(short descriptor_index)
  {
    this.descriptor_index = descriptor_index;
  }

  public void set_attributes(Vector attributes)
  {
    this.attributes = attributes;
  }

  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeShort(out, access_flags);
    classfile.writeShort(out, name_index);
    classfile.writeShort(out, descriptor_index);
    classfile.writeShort(out, (short)attributes.size());
    for (int i = 0; i < attributes.size(); i++)
      ((Attribute)attributes.elementAt(i)).codegen(classfile, out);
  }
}
