/*
 * Holds one irregular verb: its row ID, five verb forms, a definition and an audio URL for each of
 * the five forms, all in public fields set by the constructor.
 */
package app.ralrerel;

public class IrregularVerb {

	public int ROWID;
 	public String BaseForm ;
    public String PastSimple;
    public String PastPart;
    public String Person3rd ;
    public String Gerund ;
    public String Definition ;
    public String BaseFormAudioURL;
	public String PastSimpleAudioURL ;
	public String PastParticipleAudioURL;
	public String Person3rdAudioURL;
    public String GerundAudioURL ;


	 /**
	  * Arguments arrive in the same order as the columns that DBHelper selects from IVerbsFull, so
	  * a column added to those queries has to be added here at the same position.
	  */
	 public IrregularVerb (int pROWID, String pBaseForm, String pPastSimple, String pPastPart, String pPerson3rd, String pGerund, String pDefinition,
			                         String pBaseFormURL, String pPastSimpleURL, String pPastParticipleURL, String pPerson3rdURL, String pGerundURL) {
		               ROWID = pROWID;
		               BaseForm = pBaseForm;
		               PastSimple = pPastSimple;
		               PastPart = pPastPart;
		               Person3rd = pPerson3rd;
		               Gerund  = pGerund;
		               Definition = pDefinition;

		               BaseFormAudioURL = pBaseFormURL;
		               PastSimpleAudioURL = pPastSimpleURL;
		               PastParticipleAudioURL = pPastParticipleURL;
		               Person3rdAudioURL = pPerson3rdURL;
		               GerundAudioURL = pGerundURL;
		 }
	
}
