/*
 * Serializable reply contract whose hook runs after parsing, before listeners are notified.
 */
package com.norvavio.business.response;

import java.io.Serializable;

public interface IResponse extends Serializable 
{
    public void onParseComplete();
}
