/**
 * Held by Class.set_Status; carries nothing yet.
 */
class Status
{
}
