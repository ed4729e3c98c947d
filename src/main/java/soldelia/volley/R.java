package soldelia.volley;

public final class R
{  
    private R() {}  

    public static final class style {  
    	
        public static int AppBaseTheme=0x7f150012;
        public static int AppTheme=0x7f150013;
    } 

}
