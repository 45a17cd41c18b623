package app.common

/**
 * Holds a question's name, selection state and answers. Only the full constructor sets index (to
 * pos); with the others it stays null.
 */
class QuestionItem {
    var name= ""
    var selected:Boolean=false
    var answers: ArrayList<String>?=null;
    var index: Int? = null
    constructor(){}
    constructor(name: String, isSelected: Boolean, pos: Int, l: Int, answers: ArrayList<String>) {
        this.name = name
        this.index = pos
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
