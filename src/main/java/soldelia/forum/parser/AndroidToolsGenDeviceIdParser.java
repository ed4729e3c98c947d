package soldelia.forum.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import soldelia.forum.dto.TDiscuz;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Root handler. It waits for <discuz> and delegates everything inside it to nested handlers that
 * share one path stack and one parser.
 */
public class AndroidToolsGenDeviceIdParser extends DefaultHandler{
	SAXParser parser;
	Stack<String> path = new Stack<String>();
	AndroidToolsGenDeviceIdDiscuzHandler handler;
	
	public static void main ( String[] args ) 
	throws Exception {
		
		// args[0] is the path of the XML file.
		new AndroidToolsGenDeviceIdParser().parse(new FileInputStream(args[0]));
	}
	
    /**
     * @return the parsed discuz
     */
    public TDiscuz getDiscuz ()
    {
        // handler is set only once a <discuz> element has been seen. Before that, or for a
        // document without one, this throws NullPointerException.
        return this.handler.getDiscuz();
    }

    /* Child's startElement() DO NOT NEED to call super.startElement(). */
    @Override
    public void startElement ( String uri , String localName , String qName , Attributes attributes ) 
    throws SAXException {
    	if ( qName.equals("discuz") ) {
		    // Later events go to this handler until its </discuz> restores the parser as handler.
		    this.handler = new AndroidToolsGenDeviceIdDiscuzHandler(this.path,attributes,this.parser,this);
    		this.path.push("discuz");
    		this.parser.getXMLReader().setContentHandler(this.handler);
		}
    }

    /**
     * Report the start of document.
     * 
     * @throws SAXException
     */
    @Override
    public void startDocument() throws SAXException {
	}

	/**
	 * Report the end of document.
	 * 
	 * @throws SAXException
	 */
    @Override
	public void endDocument() throws SAXException {
	}
    
    public TDiscuz parse ( File f ) 
    throws SAXException, IOException {
        FileInputStream fis = new FileInputStream(f);
        try {
            return this.parse(fis);
        } finally {
            fis.close();
        }
    }

    /**
     * parse a String of XML.
     * 
     * @return
     * @throws SAXException
     * @throws IOException
     */
    public TDiscuz parseXMLString ( String xml_string )
    throws SAXException, IOException {
        // This is a character stream, so the XML encoding declaration does not affect decoding.
        StringReader sr = new StringReader (xml_string);
        return this.parse(sr);
    }

    public TDiscuz parse ( String filepath )
    throws SAXException, IOException {
        FileInputStream fis = new FileInputStream (filepath);
        try {
            return this.parse (fis);
        } finally {
            fis.close ();
        }
    }

    public TDiscuz parse ( StringReader sr ) 
    throws SAXException, IOException {
        return this.parse(new InputSource (sr));
    }
	
	/**
	 * Receive notification of the end of an element.
	 * 
	 * @param uri
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param qName
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @throws SAXException
	 *             Any SAX exception, possibly wrapping another exception.
	 */
    @Override
	public void endElement ( String uri , String localName , String qName )
	throws SAXException {
	}
	
	/**
	 * parse an InputStream with SAXParser.
	 * 
	 * @param is
	 * @return
	 * @throws SAXException
	 * @throws IOException
	 */
    public TDiscuz parse ( InputStream is ) 
	throws SAXException, IOException {
        return this.parse(new InputSource (is));
    }

    /**
     * parse a InputSource with SAXParser.
     * 
     * @param src
     * @return
     * @throws SAXException
     * @throws IOException
     */
    public TDiscuz parse ( InputSource src ) 
    throws SAXException, IOException {
        // The parser is created once and reused for later parse calls.
        if ( this.parser == null ) {
	        try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Disable external entities where the parser supports it.
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
				}
				// If the first feature call throws, the second is skipped, and the parser keeps
				// its default for it.
				this.parser = factory.newSAXParser();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				// A configuration failure is reported as SAXException, so callers deal with one
				// exception type.
				throw new SAXException ("Cannot instantiate a new SAXParser.");
			}
        }
        
        // The root is reinstalled on every call, because nested handlers replace the content
        // handler during a parse.
        this.parser.getXMLReader ().setContentHandler (this);
        this.handler = null;
        this.parser.getXMLReader ().parse (src);
        // A document without <discuz> throws here, also on a reused instance.
        return this.handler.getDiscuz();
    }
}
