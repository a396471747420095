/*
 * Tracks how far the user has recited, one record per saved session, in the record store
 * "recdata". Each record is the text "day/month/year;sura:ayat;offset", where offset counts the
 * ayats read since the previous saved position. startApp restores the newest record as the last
 * position and shows the menu list, and commandAction routes each command by the screen it came
 * from to the show methods. The recitation screen collects sura, ayat and date through input
 * screens, and saveRecitation checks the new position, stores the record and returns to the menu.
 * The weekly report sums the offsets of records dated within the last seven days.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class main extends MIDlet implements CommandListener {
    //First Display
    private Display display;
    /**
     * Date of the recitation being entered; it starts at launch time and is replaced from the date
     * form.
     */
    private Date startDate;
    /**
     * Sura table indexed by sura number minus one, filled by loadSuras before any screen uses it.
     */
    private Sura[] suras ;
    private Calendar calendar;
    private RecordStore recordStore ;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private String[] dayNames = {"Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"};
    /**
     * Row of the recitation list to focus when the list is rebuilt, so the user lands on the row
     * just edited or on the next step.
     */
    private int listSelection=0;
    private int currentSura=1; //sura that recitated
    private int currentAyat=7; //ayat that recitated
    /**
     * Last saved position; a new recitation must lie strictly after it. The 1:7 defaults, the end
     * of the first sura, hold until a stored record replaces them.
     */
    private int lastSura=1;
    private int lastAyat=7;
    /**
     * Shared by several methods: startApp and showRecords load it from the store, showRecords and
     * showWeeklyReport count it down while reading, and saveRecitation sets it to the new record's
     * ID, so showMain sees whatever the last of these left.
     */
    private int recordCount=0;
    private int ayatOffset=0; //num of ayats that recitated just now
    /**
     * Set once showMain sees records; while it is false computeAyatOffset returns 0, so the first
     * saved record carries no offset.
     */
    private boolean hasRecords = false;
    private List mainList;
    private List recitationList ;
    private TextBox suraBox;
    private TextBox ayatBox;
    private Form dateForm;
    private DateField dateField;
    private Canvas recordsCanvas;
    private Canvas suraListCanvas;
    private String tickerText;
    /**
     * Date text of the last saved record for the ticker, or "Today" after a save in this session.
     */
    private String dateText;
    private Image icon;
    //End Required Attributes for create first display

    private Alert aboutAlert;
    private Alert errorAlert;
    //Commands for Applications
    static final Command
    exitCommand = new Command("Exit", Command.EXIT, 1),
    backCommand = new Command("Back",Command.BACK, 1) ,
    okCommand = new Command("Ok", Command.OK, 1) ,
    cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    public main() {

    }

    protected void startApp() {

            display = Display.getDisplay(this);
            startDate = new Date();
            // loadSuras must run before showMain, which looks up the last sura's name.
            loadSuras();
            try{
        recordStore = RecordStore.openRecordStore("recdata", true) ;

            recordCount = recordStore.getNumRecords();
            if(recordCount>0){
                    // Reads the record whose ID equals the count, which is the newest when IDs run
                    // from 1 without gaps.
                    byte[] buffer=  recordStore.getRecord(recordCount);
                    loadRecord(new String(buffer));

            }
                    }catch(RecordStoreException re){
                re.printStackTrace();
                    }
        try{
            // If loading fails, icon stays null and the list entries are appended without an
            // image.
            icon = Image.createImage("/img/i.png");
        }catch(IOException i){

        }
        //mainList Items
        mainList = new List("Quran",List.IMPLICIT);
        // The order of these entries is the index order that commandAction switches on.
        mainList.append("Recitation",icon);
        mainList.append("Records",icon);
        mainList.append("Report",icon);
        mainList.append("Suras",icon);
        mainList.append("About",icon);
        mainList.addCommand(exitCommand);
        mainList.setCommandListener(this);
        showMain();

    }
    public final void loadSuras(){
       // Entry i holds the sura numbered i + 1 with its ayat count, which computeAyatOffset and
       // the input checks rely on.
       suras= new Sura[]{
                new Sura("Al-Hamd",7),
                new Sura("al-Bakrah",286),
                new Sura("Ale Imran",200),
                new Sura("Nisa",176),
                new Sura("Maedah",120),
                new Sura("Anaam",165),
                new Sura("Aaraaf",206),
                new Sura("Anfaal",75),
                new Sura("Taubah",129),
                new Sura("Yunus",109),
                new Sura("Hud",123),
                new Sura("Yusuf",111),
                new Sura("Ra'ad",43),
                new Sura("Ibrahim",52),
                new Sura("Hijr",99),
                new Sura("Nahal",128),
                new Sura("Bani Israil",111),
                new Sura("Kahaf",110),
                new Sura("Maryam",98),
                new Sura("Taha",135),
                new Sura("Ambiyaa",112),
                new Sura("Haj",78),
                new Sura("Moamenoon",118),
                new Sura("Noor",64),
                new Sura("Furqan",77),
                new Sura("Shoara",227),
                new Sura("Namla",93),
                new Sura("Kasas",88),
                new Sura("Ankabut",69),
                new Sura("Room",60),
                new Sura("Lukman",34),
                new Sura("Sajdah",30),
                new Sura("Ahzab",73),
                new Sura("Saba",54),
                new Sura("Fater",45),
                new Sura("Yasin",83),
                new Sura("Saffat",182),
                new Sura("Svad",88),
                new Sura("Zomer",75),
                new Sura("Momin",85),
                new Sura("Ha-Mim Sajdah",54),
                new Sura("Shura",53),
                new Sura("Zukhruf",89),
                new Sura("Dokhan",59),
                new Sura("Jasiyah",37),
                new Sura("Ahkaaf",35),
                new Sura("Mohammad",38),
                new Sura("Fatha",29),
                new Sura("Hojorat",18),
                new Sura("Kaaf",45),
                new Sura("Zareyaat",60),
                new Sura("Toor",49),
                new Sura("Najam",62),
                new Sura("Kamal",55),
                new Sura("Rehman",78),
                new Sura("Vakea",96),
                new Sura("Hadid",29),
                new Sura("Mujadala",22),
                new Sura("Hashra",24),
                new Sura("Mumtahena",13),
                new Sura("saf",14),
                new Sura("Juma",11),
                new Sura("Munafekun",11),
                new Sura("Tagabun",18),
                new Sura("Talaq",12),
                new Sura("Tahrim",12),
                new Sura("Mulk",30),
                new Sura("Kalam",52),
                new Sura("hakkah",52),
                new Sura("Ma'arej",44),
                new Sura("Nuh",28),
                new Sura("Jinn",28),
                new Sura("Mozammil",20),
                new Sura("Mudasser",56),
                new Sura("Keyamah",40),
                new Sura("Dahr",31),
                new Sura("Murselat",50),
                new Sura("Nabah",40),
                new Sura("Vannazeat",46),
                new Sura("Abas",42),
                new Sura("Taqvir",29),
                new Sura("Infetar",19),
                new Sura("Tatfif",36),
                new Sura("Insheqaq",25),
                new Sura("Boruj",22),
                new Sura("Tarek",17),
                new Sura("A'ala",19),
                new Sura("Gasheyah",26),
                new Sura("Fajra",30),
                new Sura("Balad",20),
                new Sura("Shams",15),
                new Sura("Layl",21),
                new Sura("Zoha",11),
                new Sura("Alam Nashrah",8),
                new Sura("Teen",8),
                new Sura("Alak",19),
                new Sura("Qadra",5),
                new Sura("Bayyenah",8),
                new Sura("Zulzelah",8),
                new Sura("Adeyaat",11),
                new Sura("Kareah",11),
                new Sura("Takasor",8),
                new Sura("Asra",3),
                new Sura("Homzah",9),
                new Sura("Feel",5),
                new Sura("Koreysh",4),
                new Sura("Maoon",7),
                new Sura("Kavsar",3),
                new Sura("Kaferoon",6),
                new Sura("Nasra",3),
                new Sura("Lahab",5),
                new Sura("Ikhlas",4),
                new Sura("Falak",5),
                new Sura("Naas",6)
        };
    }
    public final void showMain(){
        if(recordCount>0){
            hasRecords = true;
        // Sura numbers are 1-based, hence lastSura - 1; with last position 2:286 the ticker reads
        // "Last Recitation: 2 (al-Bakrah):286 On date: " followed by dateText.
        tickerText="Last Recitation: "+lastSura+" ("+suras[lastSura-1].getName()+"):"+lastAyat+" On date: "+dateText;
        mainList.setTicker(new Ticker(tickerText));
        }
        display.setCurrent(mainList);
    }
    public final void showRecitation(){
        // A fresh calendar set to startDate, so the shown date and day follow any change made in
        // the date form.
        calendar=Calendar.getInstance();
        calendar.setTime(startDate);
        //recitionList items
        recitationList = new List("Recitation",List.IMPLICIT);
        // Rows 0 to 4 are sura, ayat, date, day and save; commandAction maps the selected index to
        // these positions.
        recitationList.append(new StringBuffer().append("Sura: ").append(currentSura).append(" (")
                      .append(suras[currentSura-1].getName()).append(")").toString(),null);
        recitationList.append(new StringBuffer().append("Ayat: ").append(currentAyat).toString(),null);
        // Calendar.MONTH starts at 0, so 1 is added for display.
        recitationList.append(new StringBuffer().append("Date: ").append(calendar.get(Calendar.DAY_OF_MONTH)).append("/")
                .append(calendar.get(Calendar.MONTH)+1).append("/").append(calendar.get(Calendar.YEAR)).toString(),null);
        recitationList.append(new StringBuffer().append("Day: ").append(dayNames[calendar.get(Calendar.DAY_OF_WEEK)-1]).toString(),null);
        recitationList.append("[Save]",null);
        recitationList.addCommand(cancelCommand);
        recitationList.setCommandListener(this);
        recitationList.setSelectedIndex(listSelection,true);
        display.setCurrent(recitationList);

    }
    public final void showRecords(){

        String[] records = null;
        int x =0;
        try{
            // Counts the records again because recordCount may have been changed elsewhere.
            recordCount = recordStore.getNumRecords();
            records= new String[recordCount];

            // Walks IDs from the highest down to 1, so records[0] is the newest; this relies on
            // IDs running 1..n without gaps.
            while(recordCount>0){
                  byte[] buffer = recordStore.getRecord(recordCount);
                  records[x]=new String(buffer);
                  recordCount--;
                  x++;
            }

             }catch(RecordStoreException re){
                 re.printStackTrace();
             }
        //show the records table, newest first
        recordsCanvas = new RecordListCanvas(this,1,records);
        recordsCanvas.addCommand(backCommand);
        recordsCanvas.setCommandListener(this);
        display.setCurrent(recordsCanvas);
    }
    public final void showWeeklyReport(){
        int ayats=0;
        // 518400000 ms is six days, so together with today the window spans seven calendar days.
        Date lastWeekDate = new Date(System.currentTimeMillis() - 518400000L);
        // 86,400,000 fits in an int, so the int product is exact before it is widened to long.
        long dayMillis = 1000 * 60 * 60 * 24;
        // Dividing epoch milliseconds by a day's length gives a whole day number, so records are
        // compared by day rather than by time.
        long lastWeek = (lastWeekDate.getTime()/dayMillis);
        long thisDay = (System.currentTimeMillis()/dayMillis);
        try{
            boolean read = false;
            recordCount = recordStore.getNumRecords();
            // With an empty store the loop below would ask for ID 0, so the method shows a hint
            // and stops here.
            if(recordCount==0){
                    Alert a = new Alert("Weekly Average", "First enter your recitation details \nthis option will shows you your total recitation in last week and avg/day in Last week", null, AlertType.INFO);
                    a.setTimeout(Alert.FOREVER);
                    display.setCurrent(a);
                    return;
            }
            // Reads every record from the highest ID down to 1, ending when the count reaches 0.
            while(!read){
                 byte[] buffer = recordStore.getRecord(recordCount);
                 String record = new String(buffer);
                 long recordDay = parseDateMillis(record)/dayMillis;
                 // Keeps records whose day number lies from lastWeek to thisDay inclusive; a
                 // record dated tomorrow or seven days back is skipped.
                 if(!(recordDay<lastWeek) && !(recordDay>thisDay)){
                     ayats +=parseAyats(record);
                 }
                 recordCount--;

                 if(recordCount==0)read=true;
            }

        }catch(RecordStoreException re){
            re.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(lastWeekDate);
        String str = new StringBuffer().append("Last week recitation Report:\nFrom Date: ").append(c.get(Calendar.DAY_OF_MONTH)).append("/")
                     .append(c.get(Calendar.MONTH)+1).append(" (").append(dayNames[c.get(Calendar.DAY_OF_WEEK)-1])
                     .append(")\nUp to Date: ").toString();
        c.setTime(new Date(System.currentTimeMillis()));
        // The average is an integer division over seven days, so 50 ayats give 7.
        str = new StringBuffer().append(str).append(c.get(Calendar.DAY_OF_MONTH)).append("/").append(c.get(Calendar.MONTH)+1).append(" (")
                                .append(dayNames[c.get(Calendar.DAY_OF_WEEK)-1]).append(")")
                                .append("\n\n Ayats : ").append(ayats)
                                .append("\n\nAverage : ").append((ayats/7)).toString();

        Form wr = new Form("LastWeek Report");
        wr.append(str);
        wr.addCommand(backCommand);
        wr.setCommandListener(this);
        display.setCurrent(wr);

        
    }
    public final void showSuraList(){
        // 115 rows: a header at index 0 and one row for each sura from 1 to 114.
        String rows[] = new String[115];
        rows[0]="Sr.;Sura;Ayat";
        for(int x=1;x<115;x++){
            // Sura.toString gives "Al-Hamd : 7"; replacing ':' with ';' turns row 1 into
            // "1;Al-Hamd ; 7", which the canvas splits into three trimmed cells.
            rows[x]=new StringBuffer().append("").append(x).append(";")
                        .append(suras[x-1].toString().replace(':', ';')).toString();
        }
        suraListCanvas = new RecordListCanvas(this,0,rows);
        suraListCanvas.addCommand(backCommand);
        suraListCanvas.setCommandListener(this);
        display.setCurrent(suraListCanvas);
    }
    public final void showAbout(){
        aboutAlert = new Alert("About", "application keeps record of quran Recitation", null, AlertType.INFO);
        SplashCanvas sp = new SplashCanvas();
        sp.addCommand(backCommand);
        sp.setCommandListener(this);
        // The alert appears first, and the splash canvas becomes current when the alert is
        // dismissed or times out.
        display.setCurrent(aboutAlert, sp);
    }
    public final void showError(String err){
        errorAlert = new Alert("Error", err, null, AlertType.ERROR);
        // FOREVER keeps the error up until the user dismisses it; Display then returns to the
        // screen that was current before.
        errorAlert.setTimeout(Alert.FOREVER);
        display.setCurrent(errorAlert);

    }
   /**
    * Parses the date field, the text before the first ';', written day/month/year. Fields not set
    * here, such as the time of day, keep the current moment's values from Calendar.getInstance,
    * which does not change the day number callers divide out. A malformed field throws
    * NumberFormatException or StringIndexOutOfBoundsException.
    */
   public static long parseDateMillis(String str){
       int index1,index2;
       str = str.substring(0, str.indexOf(";"));
       index1 = str.indexOf("/");
       Calendar c = Calendar.getInstance();
       c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(str.substring(0,index1)));
       index2 = str.indexOf('/',index1+1);
       // The stored month is 1-based and Calendar.MONTH is 0-based, hence the - 1.
       c.set(Calendar.MONTH,Integer.parseInt(str.substring(index1+1,index2))-1);
       c.set(Calendar.YEAR,Integer.parseInt(str.substring(index2+1)));
       return c.getTime().getTime();
       
   }
   /**
    * Returns the field after the second ';', the offset; for a record ending ";2:10;13" that is
    * 13.
    */
   public static int parseAyats(String record){
       int x,y;
       x =record.indexOf(';');
       y = record.indexOf(';',x+1);
       return Integer.parseInt(record.substring(y+1));

   }
    public final void showSuraInput(){
        // Prefilled with the current sura; at most 3 digits, enough for 114.
        suraBox = new TextBox("Sura No.",Integer.toString(currentSura),3,TextField.NUMERIC);
        suraBox.addCommand(cancelCommand);
        suraBox.addCommand(okCommand);
        suraBox.setCommandListener(this);
        display.setCurrent(suraBox);
    }
    public final void showAyatInput(){
        ayatBox = new TextBox("Ayat No.",Integer.toString(currentAyat),3,TextField.NUMERIC);
        ayatBox.addCommand(cancelCommand);
        ayatBox.addCommand(okCommand);
        ayatBox.setCommandListener(this);
        display.setCurrent(ayatBox);
    }
    public final void showDateInput(){
        this.dateField = new DateField("Date",DateField.DATE);
        this.dateField.setDate(this.startDate);
        this.dateForm = new Form("Enter Date");
        this.dateForm.append(this.dateField);
        this.dateForm.addCommand(okCommand);
        this.dateForm.addCommand(cancelCommand);
        this.dateForm.setCommandListener(this);
        this.display.setCurrent(this.dateForm);
    }
    /**
     * Formats the current position as a record: date fields, then for example "2:10", then the
     * offset. computeAyatOffset has to run here, while lastSura and lastAyat still hold the
     * previous position, because saveRecitation overwrites them only after storing.
     */
    private String buildRecord(){
      
        this.calendar=Calendar.getInstance();
        this.calendar.setTime(this.startDate);
        //compute ayats offset
        ayatOffset = this.computeAyatOffset();
        //save record
        return new StringBuffer().append(this.calendar.get(Calendar.DAY_OF_MONTH)).append("/")
                      .append(this.calendar.get(Calendar.MONTH)+1).append("/")
                      .append(this.calendar.get(Calendar.YEAR)).append(";")
                      .append(currentSura).append(":").append(currentAyat)
                      .append(";").append(ayatOffset).toString();

    }
    /**
     * Splits "date;sura:ayat;offset" at the first two ';' and the first ':', which comes after the
     * date because the date contains none. The position becomes both the last and the current one,
     * so a new recitation starts from it.
     */
    private void loadRecord(String rec){
        /*
         0 01/12/2007;1:7;0
         * 
         */
        int sepIndex1 = rec.indexOf(";");
        int sepIndex2 = rec.indexOf(";", sepIndex1+1);
        int sepIndex3 = rec.indexOf(":");
        this.dateText = rec.substring(0, sepIndex1);
        lastSura  = Integer.parseInt(rec.substring(sepIndex1 + 1, sepIndex3));
        lastAyat = Integer.parseInt(rec.substring(sepIndex3 + 1, sepIndex2));
        currentSura = lastSura;
        currentAyat = lastAyat;
    }
    /**
     * Counts the ayats from the last position to the current one. In the same sura, 2:10 to 2:25
     * gives 15. For a later sura it adds the rest of the last sura, every whole sura in between,
     * then the current ayat, so 1:7 to 3:5 gives 0 + 286 + 5 = 291. Without a prior record the
     * result is 0.
     */
    private int computeAyatOffset(){
        int offset = 0;
        if(!hasRecords){
            offset = 0;
        }else if(lastSura==currentSura){
            offset = currentAyat-lastAyat;
        }else if(lastSura<currentSura){
            int cnt_sura=lastSura+1;
            //computed total ayats include last reading because it was saved.
            offset = (suras[lastSura-1].getAyatCount() - lastAyat);
            while(cnt_sura<currentSura){
                offset +=suras[cnt_sura-1].getAyatCount();
                cnt_sura++;
            }
        /*
         * adding the ayats read in the current sura
         */
            offset+=currentAyat;

        }else {
            // A current sura before the last one shows an error and the offset stays 0.
            showError("Invalid Sura or Ayat");

        }
        return offset;
    }
    public final void saveRecitation(){
        // Rejects any position not strictly after the last one, such as 2:10 after 2:10 or 1:3
        // after 2:1.
        if(currentSura<lastSura || (currentSura==lastSura && currentAyat<=lastAyat)){
            showError("Invalid sura no. or ayat no.\n current recitation can't be equal or less then from last recitation");
            return;
        }
        String record = this.buildRecord();
        byte b[] = record.getBytes();
        try{
              // addRecord returns the new ID, which makes recordCount positive so showMain sets
              // hasRecords and shows the ticker.
              recordCount = recordStore.addRecord(b, 0, b.length);

        }catch(RecordStoreException re){
            re.printStackTrace();
            showError("Recitation not saved");
            return;
        }
        lastSura = currentSura;
        lastAyat = currentAyat;
        // Ticker text for a record saved in this session, used instead of its stored date.
        dateText = "Today";
        listSelection = 0;
        showMain();
    }
    protected void pauseApp() { }


    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
       String label = c.getLabel();

        // Checked first so Exit works from every screen that carries it.
        if (label.equals("Exit")) {
            destroyApp(true);
        } else if(d==mainList){
                // An implicit list sends its select command with the list as d, so the highlighted
                // entry decides the next screen.
                List current = (List)display.getCurrent();
            switch(current.getSelectedIndex()){
                case 0:
                        showRecitation();
                        break;
                case 1:
                    showRecords();
                    break;
                case 2:
                    showWeeklyReport();
                    break;
                case 3:
                    showSuraList();
                    break;
                case 4:
                    showAbout();
                    break;

            }
           
            } else if(d==recitationList){
            // Cancel drops unsaved changes by resetting the position to the last saved one.
            if(label.equals("Cancel")){
                currentSura = lastSura;
                currentAyat = lastAyat;
                showMain();
                return;
            }
            List current = (List)display.getCurrent();
            // Remembered so the list reopens on this row after the input screen.
            listSelection = current.getSelectedIndex();
            switch(current.getSelectedIndex()){
                case 0:
                    this.showSuraInput();
                    break;
                case 1:
                    this.showAyatInput();
                    break;
                case 2:
                    this.showDateInput();
                    break;
                // The day row is for display only.
                case 3:
                    break;
                case 4:
                    this.saveRecitation();
                    break;
            }
        }else if(d==suraBox && label.equals("Ok")){
            // An empty box is rejected before parseInt, which would throw on an empty string.
            if(suraBox.size()==0){
                showError("Invalid sura number!!!");
                return;
            }
            int sura = Integer.parseInt(suraBox.getString(),10);
            // Only suras from lastSura up to 114 pass, because an earlier sura cannot follow the
            // last recitation.
            if(sura>114  || sura<lastSura || sura==0){
                showError("Invalid Sura number!!. Enter sura between 1-114");
                return;
            }
            currentSura = sura;
            // Choosing a sura sets the ayat to its last one, that is, the whole sura read.
            currentAyat = suras[currentSura-1].getAyatCount();
        // Moves focus to the ayat row as the next step.
        listSelection = 1;
            showRecitation();
        }else if(d==ayatBox && label.equals("Ok")){
            if(ayatBox.size()==0){
                    showError("Invalid ayat number!!!");
                    return;
            }
            int ayat = Integer.parseInt(ayatBox.getString(),10);
            // The ayat must lie within the chosen sura and, when that is the last saved sura,
            // beyond the last ayat.
            if(ayat>suras[currentSura-1].getAyatCount() || ayat<=0){
                showError("Ayat of sura "+currentSura+"("+suras[currentSura-1].getName()+") should be within 1 to "+suras[currentSura-1].getAyatCount());
                return;
            } else if(currentSura==lastSura && ayat<=lastAyat){
                showError("Recitation must more from last recitation");
                return;
            }
            currentAyat = ayat;
        // Moves focus to the save row.
        listSelection = 4;
            showRecitation();
        }else if(d==dateForm){
             if(label.equals("Ok")){
                // Only Ok takes the picked date; Cancel keeps startDate, and both return to the
                // recitation list.
                startDate = this.dateField.getDate();
             }
             this.showRecitation();

        }else if(d==ayatBox || d==suraBox){
            // Ok on these boxes is handled above, so only Cancel reaches here, returning to the
            // list without changes.
            if(label.equals("Cancel")){
                this.showRecitation();
            }
        }else if(label.equals("Back") || label.equals("Cancel")){
            this.showMain();
        }

    }



}
