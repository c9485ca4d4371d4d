/*
 * Builds a JVM class file in memory and writes it to disk. The add_* methods fill a constant pool
 * whose entries are deduplicated through key_vector, a parallel list of Key objects. Each add_*
 * method returns the entry's one-based pool index, which callers embed in bytecode and in field
 * and method records. add_class must run before fields and methods are added, because they read
 * class_name and super_class_name. Class-level Assign initializers must be registered before the
 * constructor is added. codegen then serializes the header, pool, fields, methods and attributes,
 * in that order, to class_name + ".class".
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/*
   class file ------------------------------------------------------------
*/
public class ClassFile {
    /**
     * Written first by writeInt as the bytes ca fe ba be; the int literal is negative in Java, but
     * the byte masking makes the sign irrelevant.
     */
    private static int    magic = 0xcafebabe;
    /**
     * Together with major_version this writes class-file version 45.3.
     */
    private static short  minor_version = 3; 
    private static short  major_version = 45;
    /**
     * Holds the CPInfo entries in pool order; entry i here has pool index i+1, since JVM pool
     * indices start at 1.
     */
    private Vector        constant_pool = new Vector();
    private short         access_flags;
    private short         this_class;
    private short         super_class;
    private Vector        fields = new Vector();
    private Vector        methods = new Vector();
    private Vector        attributes = new Vector();
    private Vector        interfaces = new Vector();
    /**
     * Kept parallel to constant_pool: the Key at position i describes the entry at position i, so
     * indexOf(key)+1 is that entry's pool index.
     */
    private Vector        key_vector = new Vector();
    /**
     * Assign initializers collected through add_classblock_Element and replayed at the start of
     * every constructor.
     */
    private Vector        class_block = new Vector();
    private String        class_name = new String();
    private String        super_class_name = new String();
    private boolean       constructor_founded = false;
    /**
     * Enables the detailed dump printed by codegen; set through set_system_out.
     */
    private boolean       system_out = false;
    /**
     * Enables the one-line trace of each class, method, field and reference added; no setter
     * changes it.
     */
    private boolean       system_out2 = true;

    // the flag is not used
    public ClassFile(boolean b){
    }

    /**
     * Returns the existing index when a Key equal to this one is already listed, so a repeated
     * string yields one pool entry. For example, the first call on an empty pool stores the entry
     * at position 0 and returns 1.
     */
    public int add_CONSTANT_Utf8_info(String name){
        CONSTANT_Utf8_info utf8_info;
        Key key = new Key(JVMCode.CONSTANT_Utf8,name);
        if(!key_vector.contains(key)){
            utf8_info = new CONSTANT_Utf8_info();
            utf8_info.set_tag(JVMCode.CONSTANT_Utf8);
            utf8_info.set_bytes(name.getBytes(StandardCharsets.UTF_8));
            key_vector.addElement(key);
            constant_pool.addElement(utf8_info);
        }
        return key_vector.indexOf(key)+1;
    }
    /**
     * The Utf8 name is added before this entry is appended, so the name gets the lower index. On
     * an empty pool, add_CONSTANT_Class_info("Foo") puts the Utf8 "Foo" at index 1 and returns 2
     * for the Class entry.
     */
    public int add_CONSTANT_Class_info(String name){
        CONSTANT_Class_info class_info;
        Key key = new Key(JVMCode.CONSTANT_Class,name);
        if(!key_vector.contains(key)){
            class_info = new CONSTANT_Class_info();
            class_info.set_tag(JVMCode.CONSTANT_Class);
            class_info.set_name_index((short)add_CONSTANT_Utf8_info(name));
            key_vector.addElement(key);
            constant_pool.addElement(class_info);
        }
        return key_vector.indexOf(key)+1;
    }
    public int add_CONSTANT_NameAndType_info(String name,String descriptor){
        CONSTANT_NameAndType_info name_type;
        // The key joins name and descriptor with no separator, so the pair ("main", "()V") is
        // keyed as "main()V".
        Key key = new Key(JVMCode.CONSTANT_NameAndType,(name+descriptor));
        if(!key_vector.contains(key)){
            name_type = new CONSTANT_NameAndType_info();
            name_type.set_tag(JVMCode.CONSTANT_NameAndType);
            name_type.set_name_index((short)add_CONSTANT_Utf8_info(name));
            name_type.set_descriptor_index((short)add_CONSTANT_Utf8_info(descriptor));
            key_vector.addElement(key);
            constant_pool.addElement(name_type);
        }
        return key_vector.indexOf(key)+1;
    }
    public int add_CONSTANT_Integer_info(int value){
        CONSTANT_Integer_info integer_info;
        // The integer is keyed by its decimal text, so 42 is keyed as "42" under the Integer tag.
        Key key = new Key(JVMCode.CONSTANT_Integer,(""+value));
        if(!key_vector.contains(key)){
            integer_info = new CONSTANT_Integer_info();
            integer_info.set_tag(JVMCode.CONSTANT_Integer);
            integer_info.set_bytes(value);
            key_vector.addElement(key);
            constant_pool.addElement(integer_info);
        }
        return key_vector.indexOf(key)+1;
    }
    public int add_CONSTANT_String_info(String value){
        CONSTANT_String_info string_info;
        Key key = new Key(JVMCode.CONSTANT_String,value);
        if(!key_vector.contains(key)){
            string_info = new CONSTANT_String_info();
            string_info.set_tag(JVMCode.CONSTANT_String);
            // The string's characters live in a separate Utf8 entry, shared with any class or name
            // entry that has the same text.
            string_info.set_string_index((short)add_CONSTANT_Utf8_info(value));
            key_vector.addElement(key);
            constant_pool.addElement(string_info);
        }
        return key_vector.indexOf(key)+1;
    }
    public void add_class(String name,String extending,short acc_flag){
        if(system_out2) System.out.println("Class: "+name+" "+extending+" "+acc_flag);
        access_flags    = acc_flag;
        class_name = name;
        super_class_name = extending;
        // Both class entries are created here, so this_class and super_class hold valid pool
        // indices as soon as a class is declared.
        this_class      = (short)add_CONSTANT_Class_info(name); 
        super_class     = (short)add_CONSTANT_Class_info(extending); 
        // Registers the superclass's no-argument constructor reference, which the constructor code
        // in add_method looks up again with the same key.
        add_method_ref(extending,"<init>","()V");
    }
    public void add_method(String name,String descriptor,ParameterList params,
                            Type atype,Block block,short acc_flag)
            throws JVMCodeException{
        MethodInfo method;
        CodeAttribute     code;
        if(system_out2) System.out.println("Method: "+name+" "+descriptor+" "+acc_flag);
        // A fresh CodeAttribute per method collects the bytecode emitted by the parameter list and
        // the body.
        code = new CodeAttribute(class_name,acc_flag);
        code.set_attribute_name_index((short)add_CONSTANT_Utf8_info("Code"));
        // Constructor body order: load this, call the superclass's no-argument <init> (the one
        // add_class registers), run the class-level initializer assignments, then parameters and
        // the body.
        if(name.equals("<init>")){
            code.add_code(JVMCode.aload_0);
            code.add_code(JVMCode.invokespecial);
            code.add_code_short(add_method_ref(super_class_name,name,"()V"));
            // The initializers run in the order they were registered, once in each constructor.
            for(int i=0;i<class_block.size();i++) 
                ((Assign)class_block.elementAt(i)).codegen(this,code);
            if(params!=null)
                params.codegen(this,code);
            if(block!=null)
                block.codegen(this,code);
            code.add_code(JVMCode.return_);
        }else{
            if(params!=null)
                params.codegen(this,code);
            if(block!=null)
                block.codegen(this,code);
            // For a method whose type is not void, no return instruction is appended here.
            if(atype.get_Type().equals("void"))
                code.add_code(JVMCode.return_);
        }
        Vector method_attributes;
        method_attributes = new Vector();
        method_attributes.addElement(code);
        method = new MethodInfo ();
        method.set_access_flags(acc_flag);
        method.set_name_index((short)add_CONSTANT_Utf8_info(name));
        method.set_descriptor_index((short)add_CONSTANT_Utf8_info(descriptor));
        method.set_attributes(method_attributes);
        // A method equal to one already listed, by MethodInfo equality, is not added again.
        if(!methods.contains(method))
            methods.addElement(method);
    }
    public int add_method_ref(String class_name,String name,String descriptor){
        if(system_out2) System.out.println("Methodref: "+name+" "+class_name+" "+descriptor);
        CONSTANT_Methodref_info methodref;
        // The key is class.name plus the descriptor; for example, ("A", "<init>", "()V") gives
        // "A.<init>()V".
        Key key = new Key(JVMCode.CONSTANT_Methodref,(class_name+"."+name+descriptor));
        if(!key_vector.contains(key)){
            methodref = new CONSTANT_Methodref_info();
            methodref.set_tag(JVMCode.CONSTANT_Methodref);
            methodref.set_class_index((short)add_CONSTANT_Class_info(class_name));
            methodref.set_name_and_type_index(
                (short)add_CONSTANT_NameAndType_info(name,descriptor));
            key_vector.addElement(key);
            constant_pool.addElement(methodref);
        }
        return key_vector.indexOf(key)+1;
    }
    /**
     * Fields are not deduplicated: each call appends a FieldInfo. The name and descriptor Utf8
     * entries are shared through the pool.
     */
    public void add_field(String name,String atype,short acc_flag){
        if(system_out2) System.out.println("Field: "+name+" "+atype+" "+acc_flag);
        FieldInfo field;
        field = new FieldInfo();
        field.set_Name(name);
        field.set_Type(atype);
        field.set_Class_Name(class_name);
        field.set_access_flags(acc_flag);
        field.set_name_index((short)add_CONSTANT_Utf8_info(name));
        field.set_descriptor_index((short)add_CONSTANT_Utf8_info(atype));
        fields.addElement(field);
    }
    public int add_field_ref(String name,String class_name,String atype)
            throws JVMCodeException{
        FieldInfo field;
        CONSTANT_Fieldref_info fieldref;
        Key key;
        // A null class name means the field belongs to the class being built.
        if(class_name==null)
            class_name = this.class_name;
        // With no type given, the field must already be declared here through add_field. Its type
        // and owning class come from the first FieldInfo with this name, and an unknown name
        // throws.
        if(atype == null){
            int index=-1;
            for(int i=0;i<fields.size();i++){
                if(name.equals(((FieldInfo)fields.elementAt(i)).get_Name())){
                    index=i;
                    break;
                }
            }
            if(index==-1) throw new JVMCodeException(
                "JVMCodeException: ClassFile: int add_field_ref(String name, "
                +"String cla_name, String atype)");
            field = (FieldInfo)fields.elementAt(index);
            atype = field.get_Type();
            class_name = field.get_Class_Name();
            if(system_out2) System.out.println("Fieldref: "+name+" "+class_name+" "+atype);
            key = new Key(JVMCode.CONSTANT_Fieldref,(class_name+"."+name+atype));
            if(!key_vector.contains(key)){
                fieldref = new CONSTANT_Fieldref_info();
                fieldref.set_tag(JVMCode.CONSTANT_Fieldref);
                fieldref.set_class_index(
                    (short)add_CONSTANT_Class_info(class_name));
                fieldref.set_name_and_type_index(
                    (short)add_CONSTANT_NameAndType_info(name,atype));
                key_vector.addElement(key);
                constant_pool.addElement(fieldref);
            }
            return key_vector.indexOf(key)+1;
        }
        if(system_out2) System.out.println("Fieldref: "+name+" "+class_name+" "+atype);
        // With an explicit type, the reference is keyed and built from the given values; no
        // declared field is required.
        key = new Key(JVMCode.CONSTANT_Fieldref,(class_name+"."+name+atype));
        if(!key_vector.contains(key)){
            fieldref = new CONSTANT_Fieldref_info();
            fieldref.set_tag(JVMCode.CONSTANT_Fieldref);
            fieldref.set_class_index(
                (short)add_CONSTANT_Class_info(class_name));
            fieldref.set_name_and_type_index(
                (short)add_CONSTANT_NameAndType_info(name,atype));
            key_vector.addElement(key);
            constant_pool.addElement(fieldref);
        }
        return key_vector.indexOf(key)+1;
    }
    /**
     * Replaces only the pool. key_vector is left as it was, so its positions must still match the
     * new pool for later indices to be right.
     */
    public void     set_constant_pool (Vector constant_pool){
        this.constant_pool = constant_pool;
    }
    public void     set_access_flags(short access_flags){
        this.access_flags = access_flags;
    }
    public void     set_this_class(short this_class){
        this.this_class = this_class;
    }
    public void     set_super_class (short super_class){
        this.super_class = super_class;
    }
    public void     set_fields (Vector fields){
        this.fields = fields;
    }
    public void     set_methods (Vector methods){
        this.methods = methods;
    }
    public void     set_attributes (Vector attributes){
        this.attributes = attributes;
    }
    public void     set_constructor_founded (boolean constructor_founded){
        this.constructor_founded = constructor_founded;
    }
    public void     set_system_out (boolean system_out){
        this.system_out = system_out;
    }
    public void     add_classblock_Element (Assign class_block_element){
        class_block.addElement(class_block_element);
    }
    public Vector   get_constant_pool (){
        return constant_pool;
    }
    public short    get_access_flags (){
        return access_flags;
    }
    public short    get_this_class(){
        return this_class;
    }
    public short    get_super_class (){
        return super_class;
    }
    public Vector   get_fields (){
        return fields;
    }
    public Vector   get_methods (){
        return methods;
    }
    public Vector   get_attributes(){
        return attributes;
    }
    public Vector   get_key_vector(){
        return key_vector;
    }
    public boolean  get_constructor_founded(){
        return constructor_founded;
    }
    public boolean  get_system_out(){
        return system_out;
    }
    /**
     * Returns the zero-based position of a matching Key, or -1 when none exists. This differs from
     * the add_* methods, which return position+1.
     */
    public short get_constant_pool_element(byte tag,String name){
        return (short)key_vector.indexOf(new Key(tag,name));
    }
    public Vector   get_class_block (){
        return class_block;
    }
    public void     codegen() throws JVMCodeException{
	if(system_out) System.out.println("");
	if(system_out) System.out.println("Code:");
        FileOutputStream out;
        File file;
        try{
            // The file is written to the current working directory, under the class's own name.
            file = new File((class_name+".class"));
            out = new FileOutputStream (file);
            if(system_out2) System.out.println(file.getPath());
            writeInt(out,magic);
            writeShort(out,minor_version);
            writeShort(out,major_version);
	    if(system_out ) System.out.println("   magic="+Integer.toHexString(magic));
	    if(system_out ) System.out.println("   minor_version="+minor_version);
	    if(system_out ) System.out.println("   major_version="+major_version);
	    if(system_out ) System.out.println("   constant_pool_count="+
		(constant_pool.size()+1));
	    if(system_out ) System.out.println("   constant_pool:");
            // constant_pool_count is one more than the number of entries, so three entries write
            // 4.
            writeShort(out,(short)(constant_pool.size()+1));
	    for(int i=0;i<constant_pool.size();i++){
		// The dump labels pool entries with their one-based index, but labels fields with their
		// zero-based position.
		if(system_out ) System.out.print("      "+(i+1));
		((CPInfo)constant_pool.elementAt(i)).codegen(this,out);
	    }
            writeShort(out,access_flags);
            writeShort(out,this_class);
            writeShort(out,super_class);
            // interfaces_count is written from the interfaces vector; no method here adds to it.
            writeShort(out,(short)interfaces.size());
	    if(system_out ) System.out.println("   access_flags="+access_flags);
	    if(system_out ) System.out.println("   this_class="+this_class);
	    if(system_out ) System.out.println("   super_class="+super_class);
	    if(system_out ) System.out.println("   interfaces_count="+interfaces.size());
            if(system_out) System.out.println("   fields_count="+fields.size());
            if(system_out) System.out.println("   fields:");
            writeShort(out,(short)fields.size());
            for(int i=0;i<fields.size();i++){
		if(system_out ) System.out.print("      "+i);
		((FieldInfo)fields.elementAt(i)).codegen(this,out);
	    }
	    if(system_out) System.out.println("   methods_count="+methods.size());
	    if(system_out) System.out.println("   methods:");
	    writeShort(out,(short)methods.size());
            for(int i=0;i<methods.size();i++){
                if(system_out) System.out.println("   method["+i+"]");
                ((MethodInfo)methods.elementAt(i)).codegen(this,out);
            }
	    if(system_out) System.out.println("   attributes_count="+attributes.size());
	    if(system_out) System.out.println("   attributes:");
	    writeShort(out,(short)attributes.size());
            for(int i=0;i<attributes.size();i++){
		if(system_out) System.out.println("   attribut["+i+"]");
                ((Attribute)attributes.elementAt(i)).codegen(this,out);
	    }
            // Each section is written by its own codegen, and every count is written just before
            // its entries.
            out.close();
        }catch (IOException e){
            // A file that cannot be opened or closed fails code generation.
            throw new JVMCodeException("JVMCodeException: ClassFile: void codegen(): "+e);
        }
    }
    /**
     * Writes the value big-endian, high byte first; for example, 0x01020304 becomes 01 02 03 04.
     * Write errors are printed and not rethrown, so codegen's catch never sees them.
     */
    public void writeInt (FileOutputStream out,int value){
        try{
            out.write ((value>>>24)&0xff);
            out.write ((value>>>16)&0xff);
            out.write ((value>>> 8)&0xff);
            out.write ((value     )&0xff);
        }catch (IOException e){
            System.out.println ("java.io.IOException");
        }
    }
    public void writeShort (FileOutputStream out,short value){
        try{
            // The short is widened to int with sign extension before the shift; masking with 0xff
            // still yields the right high byte. For example, -1 writes ff ff, and an index cast
            // down from 40000 writes its low 16 bits unchanged.
            out.write ((value>>>8)&0xff);
            out.write ((value)&0xff);
        }catch (IOException e){
            System.out.println ("java.io.IOException");
        }
    }
    public void writeByte (FileOutputStream out,byte value){
        try{
            // FileOutputStream.write(int) keeps only the low eight bits, so a negative byte is
            // written as its two's-complement value.
            out.write (value);
        }catch (IOException e){
            System.out.println ("java.io.IOException");
        }
    }
    public void writeByteArray (FileOutputStream out,byte[] value){
        try{
            // The array is written one byte at a time with no length prefix; callers write any
            // needed length first.
            for(int i=0;i<value.length;i++){
                out.write (value[i]);
            }
        }catch (IOException e){
            System.out.println ("java.io.IOException");
        }
    }
}
