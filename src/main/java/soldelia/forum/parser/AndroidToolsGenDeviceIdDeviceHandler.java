/*
 * Takes over the SAX events inside one device element once the discuz handler switches to it,
 * collecting the text of device_id, token and app into a TDevice. At the closing device tag it
 * gives the TDevice to the parent's TDiscuz and pops the path entry the parent pushed. It then
 * makes the parent the content handler again, so parsing continues there. The start and end hooks
 * are empty.
 */
package soldelia.forum.parser;

import java.util.Stack;

import javax.xml.parsers.SAXParser;

import soldelia.forum.dto.TDevice;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AndroidToolsGenDeviceIdDeviceHandler extends DefaultHandler{
	private Stack<String> path;
	private String text;
	private SAXParser parser;
	private AndroidToolsGenDeviceIdDiscuzHandler parentDiscuz = null;
	
	/**
	 * One TDevice per handler, filled in as its child elements close.
	 */
	TDevice deviceObject = new TDevice();
	
	public AndroidToolsGenDeviceIdDeviceHandler( Stack<String> path , Attributes attributes , SAXParser parser , AndroidToolsGenDeviceIdDiscuzHandler parentDiscuz )
	throws SAXException {
		super();
		
		this.path = path;
		this.parentDiscuz = parentDiscuz;
		this.parser = parser;
		
		// Receives the attributes of the device element itself, because the parent creates this
		// handler while handling that start tag.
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
    	// Text restarts at every start tag, so each end handler sees only the characters since its
    	// own element opened.
    	this.text = "";
    	
    	if ( qName.equals("device_id") ) {
    		this.startDeviceId(attributes);
    	} else if ( qName.equals("token") ) {
            this.startToken(attributes);
    	} else if ( qName.equals("app") ) {
            this.startApp(attributes);
    	}
    }
    
    public void startDeviceId ( Attributes attributes )
    throws SAXException {
    	/* additional code here */
    }
    
    public void endDeviceId ()
    throws SAXException {
        this.deviceObject.setDeviceId(getText());
    }

    public void startToken ( Attributes attributes )
    throws SAXException {
        /* additional code here */
    }

    public void endToken ()
    throws SAXException {
        this.deviceObject.setToken(getText());
    }

    public void startApp ( Attributes attributes )
    throws SAXException {
    	/* additional code here */
    }
    
    public void endApp ()
    throws SAXException {
        this.deviceObject.setApp(getText());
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
    	// SAX may deliver one text node over several calls, so the pieces are concatenated.
    	this.text += new String ( ch , start , length );
    }
    
    @Override
    public void endElement ( String uri , String localName , String qName )
    throws SAXException {
    	// Other child elements are ignored, and their text is dropped at the next start tag.
    	if ( qName.equals("device_id") ) {
    		this.endDeviceId();
    	} else if ( qName.equals("token") ) {
            this.endToken();
    	} else if ( qName.equals("app") ) {
            this.endApp();
    	} else if ( qName.equals("device") ) {
    		// The device is attached to the parent's TDiscuz before control is handed back, so it
    		// is in place when the parent resumes.
    		if ( this.parentDiscuz != null ) this.endDiscuz();
    		
    		this.end();
            this.path.pop();
            // Without a parent the handler stays in place, and the device is reachable only
            // through getDevice.
            if ( this.parentDiscuz != null ) 
            	this.parser.getXMLReader().setContentHandler(this.parentDiscuz);
    	}
    }
    
    public void endDiscuz ()
    throws SAXException {
    	this.parentDiscuz.getDiscuz().setDevice(this.getDevice());
    }	

    public TDevice getDevice ()
    {
        return this.deviceObject;
    }

    public String getText ()
    {
        // Surrounding whitespace is removed, so "  abc\n" gives "abc".
        return this.text.toString().trim();
    }
}
