/**
 * Laid out as a method reference: a class index and a name-and-type index.
 */
class CONSTANT_Fieldref_info extends CONSTANT_Methodref_info
{
}
