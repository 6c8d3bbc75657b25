/*
 * Has no fields or methods; an instance holds nothing but its type.
 */
package app.model;

public class EmptyRecord {

}
