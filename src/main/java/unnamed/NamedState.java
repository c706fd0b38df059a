/*
 * Holds a mutable process name, set from the current currency's name at construction, and two
 * separate instances of an empty Token class.
 */
package unnamed;

public class NamedState {

    public String processName = CurrencyManager.getInstance().getCurrentCurrency().getName();

    public Token tokenA = new Token();

    public static class Token{

    }

    public Token tokenB = new Token();

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
