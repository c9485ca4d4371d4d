/**
 * Instance variables of one type.
 */
class InstVarDecl extends FieldDecl
{
  /**
   * Adds each field to the class file. An initializer becomes an assignment in the class block,
   * which every constructor that ClassFile.add_method builds afterwards runs.
   */
  public void codegen(ClassFile classfile) throws JVMCodeException
  {
    for (int i = 0; i < declid.size(); i++)
    {
      DeclId d = (DeclId)declid.elementAt(i);
      classfile.add_field(d.get_Name(), JVMCode.get_codegen_Type(get_Type()), (short)0);
      if (d.get_Wert() != null)
        classfile.add_classblock_Element(new Assign(new LocalOrFieldVar(d.get_Name()), d.get_Wert()));
    }
  }
}
