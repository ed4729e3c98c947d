/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package soldelia.forum.hcm;

public class HcmService {

}
