/*
 * Mutable bag of fifty-three numbered text slots; the class itself gives no slot a meaning. Every
 * slot is a String except text28, a SpannableStringBuilder that can hold styled text. Each field
 * is public and starts as null, and the getters and setters do nothing beyond reading or writing
 * the matching field, so field access and these methods give the same result. Two slots break that
 * pattern: text16 has no getter or setter at all, and text28 has a setter but no getter, so it is
 * read through its field.
 */
package app.model;

import android.text.SpannableStringBuilder;

public class TextBundle {
    /**
     * Slot numbers carry no meaning here; which value goes in which slot is fixed only by the code
     * that fills and reads a bundle, so renumbering breaks that agreement.
     */
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public String text7;
    public String text8;
    public String text9;
    public String text10;
    public String text11;
    public String text12;
    public String text13;
    public String text14;
    public String text15;
    /**
     * text16 is read and written only through this public field, since no getText16 or setText16
     * is declared.
     */
    public String text16;
    public String text17;
    public String text18;
    public String text19;
    public String text20;
    public String text21;
    public String text22;
    public String text23;
    public String text24;
    public String text25;
    public String text26;
    public String text27;
    /**
     * Holds a SpannableStringBuilder rather than a String, so styling spans set on it are kept,
     * and the object stays mutable after it is stored.
     */
    public SpannableStringBuilder text28;
    public String text29;
    public String text30;
    public String text31;
    public String text32;
    public String text33;
    public String text34;
    public String text35;
    public String text36;
    public String text37;
    public String text38;
    public String text39;
    public String text40;
    public String text41;
    public String text42;
    public String text43;
    public String text44;
    public String text45;
    public String text46;
    public String text47;
    public String text48;
    public String text49;
    public String text50;
    public String text51;
    public String text52;
    public String text53;

    /**
     * Returns the stored reference as is, or null when the slot was never set. For example, a
     * fresh bundle gives null from getText3 until setText3 is called.
     */
    public String getText3() {
        return text3;
    }
    /**
     * These one-line getters follow the same rule: no default, trimming or copy, just the field
     * value.
     */
    public String getText4(){return text4;}
    public String getText1(){return text1;}
    public String getText2(){return text2;}
    public String getText19() { return text19;}
    public String getText18() { return text18;}
    public String getText27() { return text27;}
    public String getText32() { return text32;}
    public String getText37() { return text37;}
    public String getText36() { return text36;}
    public String getText9() { return text9;}
    public String getText5() { return text5;}
    public String getText12() { return text12;}
    public String getText8() { return text8;}
    public String getText11() { return text11;}
    public String getText7() { return text7;}
    public String getText10() { return text10;}
    public String getText6() { return text6;}
    public String getText17() { return text17;}
    public String getText13() { return text13;}
    public String getText31() { return text31;}
    public String getText26() { return text26;}
    public String getText24() { return text24;}
    public String getText25() { return text25;}
    public String getText14() { return text14;}
    public String getText15() { return text15;}
    public String getText30() { return text30;}
    public String getText22() { return text22;}
    public String getText21() { return text21;}
    public String getText23() { return text23;}
    /**
     * Getters for the higher slots behave the same way. Each returns only its own field, so a slot
     * left unset reads as null even when neighbouring slots are filled.
     */
    public String getText47() { return text47;}
    public String getText52() { return text52;}
    public String getText46() { return text46;}
    public String getText49() { return text49;}
    public String getText45() { return text45;}
    public String getText50() { return text50;}
    public String getText51() { return text51;}
    public String getText48() { return text48;}
    public String getText43() { return text43;}
    public String getText44() { return text44;}
    public String getText53() { return text53;}
    public String getText34() { return text34;}
    public String getText41() { return text41;}
    public String getText42() { return text42;}
    public String getText40() { return text40;}
    public String getText35() { return text35;}
    public String getText20() { return text20;}
    public String getText39() { return text39;}
    public String getText38() { return text38;}
    public String getText29() { return text29;}
    public String getText33() { return text33;}

    /**
     * Each setter overwrites its slot with no check, so passing null clears it and a second call
     * replaces the first value. For example, setText30("a") then setText30("b") leaves getText30
     * returning "b".
     */
    public void setText30(String text30) {
        this.text30 = text30;
    }

    public void setText22(String text22) {
        this.text22 = text22;
    }

    public void setText21(String text21) {
        this.text21 = text21;
    }

    public void setText23(String text23) {
        this.text23 = text23;
    }

    public void setText47(String text47) {
        this.text47 = text47;
    }

    public void setText52(String text52) {
        this.text52 = text52;
    }

    public void setText46(String text46) {
        this.text46 = text46;
    }

    public void setText49(String text49) {
        this.text49 = text49;
    }

    public void setText45(String text45) {
        this.text45 = text45;
    }

    public void setText50(String text50) {
        this.text50 = text50;
    }

    public void setText51(String text51) {
        this.text51 = text51;
    }

    public void setText48(String text48) {
        this.text48 = text48;
    }

    public void setText43(String text43) {
        this.text43 = text43;
    }

    public void setText44(String text44) {
        this.text44 = text44;
    }

    public void setText53(String text53) {
        this.text53 = text53;
    }

    public void setText34(String text34) {
        this.text34 = text34;
    }

    public void setText41(String text41) {
        this.text41 = text41;
    }

    public void setText42(String text42) {
        this.text42 = text42;
    }

    public void setText40(String text40) {
        this.text40 = text40;
    }

    public void setText35(String text35) {
        this.text35 = text35;
    }

    public void setText20(String text20) {
        this.text20 = text20;
    }

    public void setText39(String text39) {
        this.text39 = text39;
    }

    public void setText38(String text38) {
        this.text38 = text38;
    }

    public void setText29(String text29) {
        this.text29 = text29;
    }

    public void setText33(String text33) {
        this.text33 = text33;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    /**
     * Same overwrite rule as the setters above: setText1 and getText1 share the single text1
     * field, and no other slot is affected.
     */
    public void setText1(String text1){
        this.text1 = text1;
    }

    public void setText2(String text2){
        this.text2 = text2;
    }

    public void setText19(String text19){
        this.text19 = text19;
    }

    public void setText18(String text18){
        this.text18 = text18;
    }

    public void setText27(String text27){
        this.text27 = text27;
    }

    public void setText32(String text32){
        this.text32 = text32;
    }

    public void setText36(String text36){
        this.text36 = text36;
    }

    public void setText37(String text37){
        this.text37 = text37;
    }

    public void setText9(String text9){
        this.text9 = text9;
    }

    public void setText5(String text5){
        this.text5 = text5;
    }

    public void setText12(String text12){
        this.text12 = text12;
    }

    public void setText8(String text8){
        this.text8 = text8;
    }

    public void setText11(String text11){
        this.text11 = text11;
    }

    public void setText7(String text7){
        this.text7 = text7;
    }

    public void setText10(String text10){
        this.text10 = text10;
    }

    public void setText6(String text6){
        this.text6 = text6;
    }

    public void setText17(String text17){
        this.text17 = text17;
    }

    public void setText13(String text13){
        this.text13 = text13;
    }

    public void setText31(String text31){
        this.text31 = text31;
    }

    public void setText26(String text26){
        this.text26 = text26;
    }

    public void setText24(String text24){
        this.text24 = text24;
    }

    public void setText25(String text25){
        this.text25 = text25;

    }
    public void setText14(String text14){
        this.text14 = text14;
    }

    public void setText15(String text15){
        this.text15 = text15;
    }

    /**
     * Stores the given builder itself, not a copy, so later appends or span changes made through
     * sb show up in text28. Read it back through the field, as there is no getText28.
     */
    public void setText28(SpannableStringBuilder sb){
        this.text28 = sb;
    }
}
