// Stand-in for the elmefen ad SDK's com.elmefen.AdRootAndAdjxml (outside code, not served):
// the parsed ad plus its raw adj XML.
package com.elmefen;

public class AdRootAndAdjxml {
    private final Object adroot;
    private final String adjxml;

    public AdRootAndAdjxml(Object adroot, String adjxml) {
        this.adroot = adroot;
        this.adjxml = adjxml;
    }

    public Object getAdrootValue() {
        return adroot;
    }

    public String getAdjxmlValue() {
        return adjxml == null ? "" : adjxml;
    }
}
