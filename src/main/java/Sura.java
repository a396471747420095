/**
 * Holds a sura's name and ayat count; toString joins them for the sura table.
 */
final class Sura {

	private String name;

	private int ayatCount;

	public Sura(String name, int ayats) {
		this.name = name;
		this.ayatCount = ayats;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the ayatCount
	 */
	public final int getAyatCount() {
		return ayatCount;
	}
	/**
	 * Gives "name : count", which the sura table splits on ':'.
	 */
	public final String toString(){
	    return new StringBuffer().append(this.name).append(" : ").append(this.ayatCount).toString();
	}
}
