package soldelia.forum.parser;

import java.util.Stack;

import javax.xml.parsers.SAXParser;

import soldelia.forum.dto.TDiscuz;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Receives the events inside <discuz>. The <discuz> start itself went to the parser, which then
 * installed this handler.
 */
public class AndroidToolsGenDeviceIdDiscuzHandler extends DefaultHandler{
	private Stack<String> path;
	private String text;
	private SAXParser parser;
	private DefaultHandler parent;
	
	TDiscuz discuzObject = new TDiscuz();
	
	public AndroidToolsGenDeviceIdDiscuzHandler( Stack<String> path , Attributes attributes , SAXParser parser , DefaultHandler parent )
	throws SAXException {
		super();
		
		this.path = path;
		this.parent = parent;
		this.parser = parser;
		
		this.start(attributes);
	}
	
	public void start ( Attributes attributes ) 
	throws SAXException {
		/*additional code here*/
	}
	
	public void end ()
	throws SAXException {
		/*additional code here*/
	}
	
    /* Child's startElement() DO NOT NEED to call super.startElement(). */
    @Override
    public void startElement ( String uri , String localName , String qName , Attributes attributes ) 
    throws SAXException {
    	// Text is collected, but nothing in this handler reads it; device fields are read by the
    	// device handler.
    	this.text = "";
    	
    	if ( qName.equals("device") ) {
    		this.startDevice(attributes);
    		// "device" is pushed before the child is installed, so the child's pop on </device>
    		// removes this entry.
    		this.path.push("device");
    		// The child gets the <device> attributes, and its start() runs inside the constructor.
    		AndroidToolsGenDeviceIdDeviceHandler deviceHandler = new AndroidToolsGenDeviceIdDeviceHandler(this.path,attributes,parser,this);
    		this.parser.getXMLReader().setContentHandler(deviceHandler);
    	}
    }
    
    public void startDevice ( Attributes attributes )
    throws SAXException {
    	/* additional code here */
    }

    /**
     * Receive notification of character data inside an element.
     * 
     * @param ch The characters.
     * @param start The start position in the character array.
     * @param length The number of characters to use from the character array.
     */
    @Override
    public void characters ( char ch[] , int start , int length ) {
    	this.text += new String ( ch , start , length );
    }
    
    @Override
    public void endElement ( String uri , String localName , String qName )
    throws SAXException {
    	if ( qName.equals("discuz") ) {
    		this.end();
            this.path.pop();
            // Pops the "discuz" entry pushed by the parser and makes the parser the handler again.
            this.parser.getXMLReader().setContentHandler(this.parent);
    	}
    }

    public TDiscuz getDiscuz ()
    {
        return this.discuzObject;
    }

    public String getText ()
    {
        return this.text.toString().trim();
    }
}
