package app.common

/**
 * Holds a question's name, selection state and answers. None of these constructors set index, so
 * it stays null.
 */
class QuestionItem {
    var name= ""
    var selected:Boolean=false
    var answers: ArrayList<String>?=null;
    var index: Int? = null
    constructor(){}
    constructor(name: String, isSelected: Boolean, pos: Int, l: Int, answers: ArrayList<String>) {
        this.name = name
        // assigns index to itself, so it keeps its current value
        this.index = index
        this.selected = isSelected
        this.answers = answers
    }

    constructor(name: String) {
        this.name = name
        this.index = index
    }
    constructor(name: String, isSelected: Boolean) {
        this.name = name
        this.index = index
        this.selected = isSelected
    }


}
