/*
 * Mutable holder that DbAdapter fills from one quest table row, with one answer field per language
 * column.
 */
package com.garbevan.animalquiz;

public class QuestClass {

    public Integer _id;
    public String picname;
    public String answer_rus;
    public String answer_en;
    public String answer_de;
    public String answer_fr;
    public String answer_es;
    public String answer_por;
    public Constant.Categories category;
}
